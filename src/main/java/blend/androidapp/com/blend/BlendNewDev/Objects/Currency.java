package blend.androidapp.com.blend.BlendNewDev.Objects;

/**
 * A currency of the bundled currencies.json: its code ("cc", e.g. EUR), symbol and name. This is
 * not java.util.Currency, so imports must name the right class.
 */
public class Currency {

    private String cc;
    private String symbol;
    private String name;

    public Currency(String cc, String symbol, String name) {
        this.cc = cc;
        this.symbol = symbol;
        this.name = name;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name, which is what list adapters show for an item.
     */
    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
