// Stand-in for the Mtop gateway SDK's request marker: a request object whose fields (API_NAME,
// VERSION, NEED_ECODE, NEED_SESSION and the business parameters) make up one gateway call.
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
