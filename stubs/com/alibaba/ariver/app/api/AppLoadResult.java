// Stand-in for the Ariver framework's outcome of a mini-app load (not served by any registry), handed
// to the load interceptors.
package com.alibaba.ariver.app.api;

public class AppLoadResult {
}
