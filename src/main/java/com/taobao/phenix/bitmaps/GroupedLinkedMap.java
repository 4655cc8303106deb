/*
 * Stores several values per key by keeping one list per key inside the nodes of a circular doubly
 * linked list, plus a HashMap that finds a key's node directly. The sentinel head marks both ends
 * of the list: head.next is the least recently used end and head.prev is the most recent end. put
 * links a new group at head.next, removeValue moves the group it touches to head.prev, and
 * pollLeastRecent takes values starting from head.next. Keys are Poolable, and offer() is called
 * on a key object once the map no longer keeps it, either because an equal key is already stored
 * or because its group was dropped.
 */
package com.taobao.phenix.bitmaps;

import com.taobao.phenix.toolbox.PhenixLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * GroupedLinkedMap可以理解成内容为一个List的LinkedList
 * 
 * <br>二级结构，key用Bitmap规格和格式组装成的一个Poolable实现类，value总是个List，或是为空List
 * <br>在外围的bitmap pool中使用，其中一级结构可以确保按照LRU(least-recently-used)的顺序晃动
 * <br>二输结构可以确保通过指定一个key来快速get。
 *
 * @param <K> should implements Poolable
 */
class GroupedLinkedMap<K extends Poolable, V> {
    /**
     * 双向的循环链表
     */
    private final Node<K, V> head = new Node<K, V>();
    /**
     * Every group is both linked into the list and mapped here, and pollLeastRecent removes it
     * from both places together.
     */
    private final Map<K, Node<K, V>> keyToGroup = new HashMap<K, Node<K, V>>();

    public boolean put(K key, V value) {
        Node<K, V> node = keyToGroup.get(key);
        if (node == null) {
            node = new Node<K, V>(key);
            addToTail(node);
            keyToGroup.put(key, node);
        } else {
            // The existing node keeps its own key, so the caller's equal key object is not stored
            // and is offered back.
            key.offer();
        }
        // addValue rejects a value already in the group, so put then returns false and stores
        // nothing.
        return node.addValue(value);
    }

    public V removeValue(K key, V value) {
        Node<K, V> node = keyToGroup.get(key);
        if (node == null) {
            node = new Node<K, V>(key);
            keyToGroup.put(key, node);
        } else {
            key.offer();
        }
        // A miss still creates an empty group and links it at the most recent end, and the result
        // is null; pollLeastRecent discards such empty groups later.
        addToHead(node);

        V result = null;
        if (value == null) {
            // With no value given, the oldest value in the group is taken; otherwise the loop
            // looks for the same instance (==) while holding the list's lock.
            result = node.removeFirst();
            if (node.values != null) {
                node.values.size();
            }
        } else {
            final List<V> values = node.getValues();
            if (values != null) {
                synchronized (values) {
                    for (final V v : values) {
                        if (v == value) {
                            values.remove(value);
                            return v;
                        }
                    }
                }
            }
        }
        return result;
    }

    public V pollLeastRecent() {
        Node<K, V> last = head.next;
        // Empty groups found on the way are unlinked, unmapped and have their key offered, so
        // later polls do not walk them again.
        while (!last.equals(head)) {
            V removed = last.removeFirst();
            if (removed != null) {
                return removed;
            } else {
                // clean the current node
                unlink(last);
                keyToGroup.remove(last.key);
                last.key.offer();
            }
            // unlink only rewires the neighbours, so last.next still points at the following node
            // after last was removed.
            last = last.next;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
        boolean hadThreeItems = false;
        // Walks from the most recent group back to the oldest and gives, for example,
        // "GroupedLinkedMap( {a:2}, {b:1} )". The trailing ", " is cut only when at least one
        // group was printed.
        for (Node<K, V> current = head.prev; !current.equals(head); current = current.prev) {
            hadThreeItems = true;
            builder.append('{').append(current.key).append(':').append(current.size()).append("}, ");
        }
        if (hadThreeItems) {
            builder.delete(builder.length() - 2, builder.length());
        }
        builder.append(" )");
        return builder.toString();
    }

    /**
     * 把参数中的node作为head.prev(most recently used)
     */
    private void addToHead(Node<K, V> node) {
        unlink(node);
        node.next = head;
        node.prev = head.prev;
        link(node);
    }

    /**
     * 把参数中的node作为head.next，从而成为最不经常被使用的node
     */
    private void addToTail(Node<K, V> node) {
        unlink(node);
        node.next = head.next;
        node.prev = head;
        link(node);
    }

    private static <K, V> void link(Node<K, V> node) {
        node.prev.next = node;
        node.next.prev = node;
    }

    /**
     * 把node从链表中移除
     */
    private static <K, V> void unlink(Node<K, V> node) {
        node.next.prev = node.prev;
        node.prev.next = node.next;
    }

    /**
     * 二级结构，最外层node只有key，没有values，value都存在内部的values
     */
    private static class Node<K, V> {
        /**
         * A new node points to itself in both directions, so unlink on a node not yet in the list
         * is a no-op, which addToHead and addToTail rely on.
         */
        Node<K, V> next = this;
        Node<K, V> prev = this;
        private final K key;
        private List<V> values;

        public Node() {
            this(null);
        }

        public Node(K key) {
            this.key = key;
        }

        public List<V> getValues() {
            return values;
        }

        public V removeFirst() {
            final int c = size();
            V value = null;
            // Returns null when the group has no list yet or the list is empty.
            if (this.values != null && c > 0) {
                synchronized (this.values) {
                    value = this.values.remove(0);
                }
            }
            return value;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }

        public boolean addValue(V value) {
            if (this.values == null) {
                this.values = new LinkedList<V>();
            }
            // Duplicates are found with equals and are only logged, so the method returns false.
            if (this.values.contains(value)) {
                PhenixLog.warn("PHENIX.ALL", "[BitmapPool] group list add repeat value:%s", value);
            } else {
                synchronized (this.values) {
                    return this.values.add(value);
                }
            }
            return false;
        }
    }
}
