package app.ui;

/**
 * One delivery service row of OrderServiceAdapter. The adapter reads no values from it.
 */
public class ServiceItem {
}
