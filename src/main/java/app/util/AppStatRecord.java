/*
 * Maps a row of the ap_stat table into a config node and answers whether a two-key path is marked
 * detailed. It walks child nodes one key at a time and reads the detail flag of the deepest node
 * it reaches.
 */
package app.util;

import com.alibaba.analytics.core.db.annotation.Column;
import com.alibaba.analytics.core.db.annotation.TableName;

import java.util.ArrayList;

@TableName(value = "ap_stat")
public class AppStatRecord extends ApConfigNode {
    @Column(value = "detail")
    public int detail;

    /**
     * Consumes the chain from the front, so the caller's list is emptied as the walk goes on. It
     * stops at the first missing child and answers with the current node's flag. For example,
     * checkPair("a","zz") on a node with child a but no child zz returns a's flag. Every child
     * reached is cast to AppStatRecord.
     */
    private boolean resolveChain(ArrayList<String> chain) {
        if (chain != null && chain.size() != 0) {
            String next = chain.remove(0);
            if (hasChild(next)) {
                return ((AppStatRecord) getChild(next)).resolveChain(chain);
            }
            return this.isDetailed();
        }
        return this.isDetailed();
    }

    public boolean isDetailed() {
        return this.detail == 1;
    }

    public boolean checkPair(String a, String b) {
        ArrayList<String> pair = new ArrayList<String>(2);
        pair.add(a);
        pair.add(b);
        return this.resolveChain(pair);
    }
}
