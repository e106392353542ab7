/*
 * Holds a named entry with a value, a label and enabled, hidden and checked flags, and orders
 * entries by name length, longest first.
 */
package app.model;

public class ItemEntry implements Comparable
{
    public String name;
    public String value;
    public String label;

	public Boolean enabled=true;
	public Boolean hidden=false;
	public Boolean checked;


	public Boolean isHidden(){return hidden;}
	public void setHidden(Boolean hidden){this.hidden=hidden;}
	public Boolean getEnabled() {return enabled;}
	public void setEnabled(Boolean enabled) {this.enabled = enabled;}
    public String getName() {return this.name;}
    public void setName(String name) {this.name = name;}
    public void setValue(String value) {this.value = value;}
    public String getValue() {return this.value;}
	public void setLabel(String label){this.label=label;}
	/**
	 * Returns the other name's length minus this one's: this "abcd" against "ab" gives 2 - 4 = -2,
	 * so longer names sort first; a null name on either side throws.
	 */
	public int compareLength(ItemEntry item)
	{
		int i=0;
		i=item.getName().length()-this.getName().length();
		return i;
	}
	@Override
	public int compareTo(Object p1)
	{
		return compareLength((ItemEntry)p1);
	}

	public Boolean isChecked()
	{
		return this.checked;
	}
	public void setChecked(Boolean checked)
	{
		this.checked=checked;
	}
    
}
