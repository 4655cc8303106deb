/*
 * Holds the three strings an Alipay authorize call returns: auth code, scope and target id. It has
 * value semantics, so two results are equal when all three fields match, with null matching only
 * null.
 */
package app.util;

/**
 * 调用支付宝 authorize 的返回结果
 */
public class AlipayAuthorizeResult {

    /**
     * 返回alipay.authorize中的
     * authCode: 授权码
     */
    private String authCode;
    /**
     * scope的值
     */
    private String scope;
    private String targetId;

    /**
     * A subclass can override this to refuse equality with plain instances. equals calls it on the
     * other object, so the refusal holds in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AlipayAuthorizeResult;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AlipayAuthorizeResult)) return false;
        final AlipayAuthorizeResult other = (AlipayAuthorizeResult) o;
        // The other side is asked as well, so a subclass that narrows canEqual never equals this
        // object in only one direction.
        if (!other.canEqual((Object) this)) return false;
        final Object this$authCode = this.getAuthCode();
        final Object other$authCode = other.getAuthCode();
        // This is a null-safe check: two nulls match, but a null and a non-null value do not. The
        // same pattern repeats for scope and targetId.
        if (this$authCode == null ? other$authCode != null : !this$authCode.equals(other$authCode)) return false;
        final Object this$scope = this.getScope();
        final Object other$scope = other.getScope();
        if (this$scope == null ? other$scope != null : !this$scope.equals(other$scope)) return false;
        final Object this$targetId = this.getTargetId();
        final Object other$targetId = other.getTargetId();
        if (this$targetId == null ? other$targetId != null : !this$targetId.equals(other$targetId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 + hash, with 43 used for null. With all three
        // fields null: 1*59+43 = 102, then 102*59+43 = 6061, then 6061*59+43 = 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $authCode = this.getAuthCode();
        result = result * PRIME + ($authCode == null ? 43 : $authCode.hashCode());
        final Object $scope = this.getScope();
        result = result * PRIME + ($scope == null ? 43 : $scope.hashCode());
        final Object $targetId = this.getTargetId();
        result = result * PRIME + ($targetId == null ? 43 : $targetId.hashCode());
        return result;
    }

    public String toString() {
        return "AlipayAuthorizeResult(authCode=" + this.getAuthCode() + ", scope=" + this.getScope() + ", targetId=" + this.getTargetId() + ")";
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getScope() {
        return this.scope;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
