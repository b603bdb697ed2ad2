package http;

/**
 * Extra response data a request callback may supply. Only the type is used.
 */
public class ResponseExtras {
}
