// Stand-in for the biometrics SDK's constants interface that its verification classes implement.
package com.alibaba.security.biometrics;

public interface AuthConstants {
}
