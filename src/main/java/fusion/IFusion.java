package fusion;

/**
 * Interface used for fusion methods
 *
 */
public interface IFusion {
    /**
     * Called for each GPS or iNemo item; the implementation updates its state and writes results
     * onto the item.
     */
    void actual(FusionItem item);
}
