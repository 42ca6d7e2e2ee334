/*
 * Callback that receives each executed transaction along with the kind of execution it was.
 */
package hec.metvue.util.edit;

/**
 * Told when an edit transaction has been carried out on a grid, undone or redone.
 */
public interface TransactionExecutedCallback {

    public void transactionExecuted(TinEditTxn transaction, TinEditor.TransactionExecutionType type);
}
