/*
 * Carries one load: a reference string, a Function2 that turns the loaded InputStream into R, and
 * its Request settings. It is built through Lombok's builder, and ref can also be set afterwards.
 */
package com.milavan.print.core.resource.bean;

import java.io.InputStream;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import app.util.Function2;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class ResourceLoadRequest<R> {
    String ref;
    @Getter
    Function2<InputStream,R> apply;
    @Getter
    Request request;

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }
}
