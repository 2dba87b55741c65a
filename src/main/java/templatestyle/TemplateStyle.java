package templatestyle;

/**
 * Styling for the native ad template; the defaults are the only style this app uses.
 */
public class TemplateStyle {

    public static class Builder {
        public TemplateStyle build() {
            return new TemplateStyle();
        }
    }
}
