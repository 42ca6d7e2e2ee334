// Stand-in for hec.client.RunObserver of the outside desktop framework: told when a run (a
// compute) completes.
package hec.client;

public interface RunObserver
{
	void runComplete(Object obj);
}
