/*
 * Rebuilds an ItemGroup from a Parcel by reading tagged fields until the data position reaches the
 * bound returned by b4.b_2.x. Tag 1 fills the count, tag 2 the name and tag 3 the item list (built
 * with Item.CREATOR); any other tag goes to b4.b_2.w. Fields that never appear keep null or 0.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListItemCreator implements Parcelable.Creator<ItemGroup> {
    @Override
    public ItemGroup createFromParcel(Parcel parcel) {
        ArrayList<Item> items = null;
        int itemCount = 0;

        String name = null;
        int startPos = b4.b_2.x(parcel);
        while(parcel.dataPosition() < startPos){
            int position = parcel.readInt();
            // Casting to char keeps only the low 16 bits of the int that was read, and those bits
            // alone choose the field.
            switch((char)(position)){
                case 1:
                    itemCount = b4.b_2.t(parcel, position);
                    break;
                case 2:
                    name = b4.b_2.h(parcel, position);
                    break;
                case 3:
                    items = b4.b_2.l(parcel, position, Item.CREATOR);

                    break;

                default:
                    b4.b_2.w(parcel, position);
                    break;


            }
        }
        // Called with the same bound after the loop, once every field has been consumed.
        b4.b_2.m(parcel, startPos);
        return new ItemGroup(itemCount, name, items);
    }

    @Override
    public ItemGroup[] newArray(int i) {
        return new ItemGroup[i];
    }
}
