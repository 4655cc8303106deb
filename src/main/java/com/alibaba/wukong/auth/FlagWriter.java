package com.alibaba.wukong.auth;

import java.io.IOException;

/**
 * Every method returns a FlagWriter, so calls can be chained.
 */
public interface FlagWriter {
    FlagWriter writeFlag(boolean nonNull) throws IOException;

    FlagWriter writeNullableFlag(boolean value) throws IOException;

    FlagWriter writeEnd() throws IOException;
}
