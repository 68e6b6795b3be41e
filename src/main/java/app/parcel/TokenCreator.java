/*
 * Rebuilds a Token from a Parcel using the same tagged-field loop bounded by b4.b_2.x. Tag 1 gives
 * the count, tag 2 a nested Parcel and tag 3 a Payload built with Payload.CREATOR; other tags go
 * to b4.b_2.w. Fields that are absent stay null or 0 in the Token.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class TokenCreator implements Parcelable.Creator<Token> {
    @Override
    public Token createFromParcel(Parcel parcel) {
        Payload payload = null;
        Parcel parcelA = null;
        int count = 0;

        int startPos = b4.b_2.x(parcel);
        while(parcel.dataPosition() < startPos){
            int position = parcel.readInt();
            // Only the low 16 bits of the int read here, kept by the char cast, pick the field.
            switch((char)(position)){
                case 1:
                    count = b4.b_2.t(parcel, position);
                    break;
                case 2:
                    parcelA = b4.b_2.f(parcel, position);
                    break;
                case 3:
                    payload = b4.b_2.g(parcel, position, Payload.CREATOR);
                    break;
                default:
                    b4.b_2.w(parcel, position);
                    break;


            }
        }
        b4.b_2.m(parcel, startPos);
        return new Token(count, parcelA, payload);
    }

    @Override
    public Token[] newArray(int i) {
        return new Token[i];
    }
}
