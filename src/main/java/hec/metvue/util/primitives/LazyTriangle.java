package hec.metvue.util.primitives;

/**
 * A lazy loading aware Triangle class.
 *
 */
public class LazyTriangle extends Triangle {
  /**
   * Allows all instances to share a common hashcode among client classes. Set to
   * -1 by the no-argument constructor.
   */
  private int _hashCode;

  /**
   * Creates a new Triangle using the specified integers 1-3 to identify lines
   * between TIN point (1-3) pairs.
   *
   * @param l1In
   * @param l2In
   * @param l3In
   * @param t1In
   * @param t2In
   * @param t3In
   * @param hashCodeIn
   */
  public LazyTriangle(int l1In, int l2In, int l3In,
                      int t1In, int t2In, int t3In, int hashCodeIn) {
    super(l1In, l2In, l3In, t1In, t2In, t3In);

    // hashCode returns this value exactly as given rather than an identity hash.
    _hashCode = hashCodeIn;
  }

  /**
   * Initializes the Object.
   */
  public LazyTriangle() {
    super();
    // -1 marks a triangle with no assigned hash code yet.
    _hashCode = -1;
  }

  /**
   * Returns the hashCode stored in this derived object.
   *
   * @return The hashCode stored in this derived object.
   */
  @Override
  public int hashCode() {
    return _hashCode;
  }

  /**
   * Sets the hashcode for this object for it to be used instead of the default
   * implementation.
   *
   * @param hashcode
   */
  public void setHashCode(int hashcode) {
    _hashCode = hashcode;
  }

}
