/*
 * Declares operations for building and signing request data. They cover signing a path and query
 * with a timestamp, signing with a method, content type and parameters, and building query strings
 * and parameter maps from params and headers. Others derive a sign key or signature from a secret,
 * format a CodeMessage, and initialise from an MtopConfig.
 */
package app.util;

import androidx.annotation.NonNull;

import java.util.HashMap;

import mtopsdk.mtop.global.MtopConfig;

public interface RequestSigner {

  String sign(String path, String query, int timestamp);

  String signWithBody(
    String method,
    String path,
    String contentType,
    HashMap<String, String> params,
    int timestamp
  );

  String formatResult(CodeMessage codeMessage);

  String buildSignKey(String queryString, String secret);

  String buildQueryString(HashMap<String, String> params, HashMap<String, String> headers);

  HashMap<String, String> buildParams(
    HashMap<String, String> params,
    HashMap<String, String> headers,
    String query,
    String method,
    boolean isForce,
    String ttlHeader
  );

  String signRequest(HashMap<String, String> params, String query, String method);

  String signWithSecret(HashMap<String, String> params, String secret);

  void init(@NonNull MtopConfig mtopConfig);

  /**
   * Being nested in an interface, this class is implicitly public and static. Its two fields are
   * public and mutable, and it is the input to formatResult.
   */
  class CodeMessage {
    public int code;
    public String message;

    public CodeMessage(int code, String message) {
      this.code = code;
      this.message = message;
    }
  }
}
