// Stand-in for the Nebula H5 container's media path codec provider type (not served by any registry;
// the host may set one in the provider manager): a file path to a local id and back.
package com.alipay.mobile.nebula.provider;

public interface H5APMTool {
    String encodeToLocalId(String path);

    String decodeToPath(String localId);
}
