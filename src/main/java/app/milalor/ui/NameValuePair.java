/*
 * Holds one name and value string pair, both public and set by the constructor.
 */
package app.milalor.ui;

public class NameValuePair
{
    public String name;
    public String value;
    public NameValuePair(String name, String value)
    {
        this.name = name;
        this.value = value;
    }
}
