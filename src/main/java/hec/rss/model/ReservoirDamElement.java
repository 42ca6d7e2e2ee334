/*
 * Models the dam under a reservoir: its storage function comes from the topmost parent element
 * when that is a reservoir, else null, and a tailwater elevation counts as present only when the
 * field has been set.
 */
package hec.rss.model;

/**
 * The dam of a reservoir; its release elements are its children, and it may hold the
 * tailwater elevation they share.
 */
public class ReservoirDamElement extends Element implements TailElevContainer {

	TailwaterElevation _tailwaterElevation;

	public ReservoirDamElement() {
	}

	/**
	 * Returns the storage function of the reservoir the dam belongs to.
	 */
	public Storage getStorageFunction() {
		Element top = getTopParent();
		return top instanceof ReservoirElement ? ((ReservoirElement) top).getStorageFunction() : null;
	}

	@Override
	public boolean hasTailElev() {
		return _tailwaterElevation != null;
	}

	@Override
	public TailwaterElevation getTailwaterElevation() {
		return _tailwaterElevation;
	}
}
