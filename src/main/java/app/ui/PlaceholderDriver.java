package app.ui;

/**
 * One driver row of DriverAdapter. available and selected hold "true"/"false" text; rating holds
 * the rating text ("0" to "5").
 */
public class PlaceholderDriver
{
	public String driverId;
	public String driverName;
	public String driverFee;
	public String imageUrl;
	public String rating;
	public String available;
	public String selected;
}
