package workflow.branch;

import com.taobao.verify.Verifier;

/**
 * <tt>IMerger</tt>用于BranchMerge系列对象返回值的通用限定。
 *
 * @see Merger2
 */
public interface IMerger {
    /**
     * 引用{@link Verifier}的注入字段。
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
}
