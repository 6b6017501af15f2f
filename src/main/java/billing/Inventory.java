package billing;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases the billing service reports as owned and not yet consumed.
 */
public class Inventory {
    final List<Purchase> purchases = new ArrayList<>();

    @Override
    public String toString() {
        return "Inventory: " + purchases;
    }
}
