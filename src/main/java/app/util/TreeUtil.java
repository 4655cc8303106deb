package app.util;

import cn.hutool.core.lang.tree.Tree;

import java.util.ArrayList;
import java.util.List;

/**
 *树结构工具类
 */
public class TreeUtil {

    /**
     * 在树中递归查找第一个id相等的节点
     *
     * @param <T> ID类型
     * @param node 节点
     * @param id ID
     * @return 节点
     */
    public static <T> Tree<T> findNode(Tree<T> node, T id) {
        // node must not be null; it is matched before any child is searched.
        if (ObjectUtils.valuesEqual(id, node.getId())) {
            return node;
        }
        final List<Tree<T>> children = node.getChildren();
        if (null == children) {
            return null;
        }
        Tree<T> childNode = null;
        for (Tree<T> child : children) {
            // Each child searches its own subtree in child order; the first non-null match wins.
            childNode = child.getNode(id);
            if (null != childNode) {
                return childNode;
            }
        }

        return null;
    }

    /**
     * 获取树的所有名称的链<br>
     * 顺序为从下到上
     * @param <T> ID类型
     * @param node 节点
     * @param containSelf 包括当前节点
     * @return 名称列表
     */
    public static <T> List<CharSequence> getPathNames(Tree<T> node, boolean containSelf) {
        // Null node gives an empty list; names run from the node up to the root.
        final List<CharSequence> names = new ArrayList<>();
        if (null == node) {
            return names;
        }
        if (containSelf) {
            names.add(node.getName());
        }
        Tree<T> parent = node.getParent();
        while (null != parent) {
            names.add(parent.getName());
            parent = parent.getParent();
        }
        return names;
    }
}
