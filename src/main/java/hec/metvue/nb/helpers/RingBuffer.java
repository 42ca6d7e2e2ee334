package hec.metvue.nb.helpers;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ring buffer for transaction history.
 * <p>
 * Uses indices.
 *
 * @param <T>
 */
public class RingBuffer<T> {
    /**
     * The value of each entry is its committed flag.
     */
    private final List<Map.Entry<T, Boolean>> entries = new ArrayList<>();
    private final int capacity;

    /**
     * -1 means nothing has been recorded yet.
     */
    int txnPointer = -1; //default to an invalid value - will either be 0 or +N

    /*
     * Used to indicate how to manage the next transaction added
     * set to true during a "rollback" or "rollforward"; this way the
     * insertion of the next transaction will not insert the reference
     * but instead will just reset the flag
     */
    private boolean ignoreNextAdd = false;

    public RingBuffer() {
        this.capacity = Integer.MAX_VALUE;
    }

    public RingBuffer(int capacity) {
        this.capacity = capacity;
    }

    public void addTxn(T entry) {
        addTxn(entry, false);
    }

    public void addTxn(T entry, boolean commit) {
        // Set by rollback and rollforward, so the first add after a move is dropped whatever its
        // commit flag; clearIgnoreNextAdd cancels this.
        if (ignoreNextAdd) {
            ignoreNextAdd = false;
            return;
        }
        /*
         * Drop the uncommitted transactions before adding the new one.
         */
        removeUncommittedTransactions();
        // Wraps to 0 once the pointer reaches capacity. add() inserts at that index and shifts
        // later entries; nothing is removed here.
        txnPointer = (txnPointer + 1) % capacity;

        entries.add(txnPointer, new AbstractMap.SimpleEntry(entry, commit));
    }

    /**
     * Marks the entry at the pointer as committed, then drops the uncommitted entries behind it.
     */
    public void commitLastTxn() {
        if (!entries.isEmpty()) {
            if (txnPointer >= 0) entries.get(txnPointer).setValue(true);
        }
        //for good measure - clean house
        removeUncommittedTransactions();
    }

    /**
     * Walks back from the pointer, removing uncommitted entries until a committed one is found.
     * Example: [C, U, U] with the pointer at 2 becomes [C] with the pointer at 0. If the walk
     * passes index 0, the pointer wraps to the tail and entries are removed from the end down to
     * it.
     */
    private void removeUncommittedTransactions() {
        //if we are re-writing history, then clear transaction history after current pointer
        boolean rollbackEnd = false;

        for (int c = txnPointer; c >= 0; c--) {
            //remove the uncommitted transactions
            if (!entries.get(c).getValue()) {
                entries.remove(c);
                //since we are removing we must desc pointer
                txnPointer--;
                //when checking rollback
                if (txnPointer < 0) {
                    //we passed the start of the stack: mark this condition and wrap
                    //back to the top of the stack to remove uncommitted transactions (below)
                    rollbackEnd = true;
                    txnPointer = entries.size() - 1;
                }
            } else {
                break;
            }
        }

        if (rollbackEnd) {
            //go to the end of the stack, remove uncommitted transactions and stop at the first committed one
            for (int c = entries.size() - 1; c >= txnPointer; c--) {
                // Guards the case where every entry was removed and the pointer is -1.
                if (c < 0) return;
                //remove the uncommitted transactions
                if (!entries.get(c).getValue()) {
                    entries.remove(c);
                } else {
                    //committed entry - stop removing things
                    return;
                }
            }
        }
    }

    public Map.Entry<T, Boolean> peek() {
        // Returns null with fewer than two entries, even when one entry exists.
        return canRollback() ? entries.get(txnPointer) : null;
    }

    public boolean canRollback() {
        //needs at least two entries to move between
        return entries.size() > 1;
    }

    public Map.Entry<T, Boolean> rollback() {
        if (!canRollback()) {
            return null;
        }
        // Moves one step back circularly: from index 0 it goes to the last entry.
        txnPointer--;
        //back from head hit the tail, so reset the pointer to the fake-head (circular sliding)
        if (txnPointer < 0) txnPointer = entries.size() - 1;
        Map.Entry<T, Boolean> bean = entries.get(txnPointer);

        //set the ignore add flag
        ignoreNextAdd = true;
        return bean;
    }

    public boolean canRollforward() {
        //needs at least two entries to move between
        return entries.size() > 1;
    }

    public Map.Entry<T, Boolean> rollforward() {
        if (!canRollforward()) {
            return null;
        }
        // Moves one step forward circularly: past the last entry it goes back to 0.
        txnPointer++;
        //if we are at the tail and roll forward, reset to fake-head (circular sliding)
        if (txnPointer > entries.size() - 1) txnPointer = 0;
        Map.Entry<T, Boolean> entry = entries.get(txnPointer);

        //set the ignore add flag
        ignoreNextAdd = true;
        return entry;
    }

    public int getTxnPointer() {
        return txnPointer;
    }

    public void clearIgnoreNextAdd() {
        ignoreNextAdd = false;
    }
}
