package app.util;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;

/**
 * The station's login screen settings, as handed to CnmcConfig.configLoginApprearanceExtensions.
 */
public class LoginAppearanceExtension extends LoginApprearanceExtensions {
}
