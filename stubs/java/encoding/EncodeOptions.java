// Stands in for a library internal: the options an encoder is given.
package encoding;

public final class EncodeOptions {
}
