package templates;

/**
 * The style handed to TemplateView.setStyles. Callers set nothing on it, so the template draws with
 * its own defaults.
 */
public class NativeTemplateStyle {
}
