package unnamed;

public final class DecodedText {
    public final String text;

    public DecodedText(String text) {
        this.text = text;
    }
}
