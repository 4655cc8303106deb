/*
 * Empty ApiModel type that declares no fields or methods.
 */
package com.milavan.sdk.user.messagebox.model;

import com.milavan.sdk.top.model.ApiModel;

public class MessageDataEntity implements ApiModel {

}
