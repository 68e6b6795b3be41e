package zenriMex.MilaLor.UI2;

import i1.o_2;
import i1.r_2;

/**
 * Network errors are ignored, and the constructor argument is not kept.
 */
public class ZoneErrorListener implements o_2.a_2 {

	public ZoneErrorListener(AddressSubmitListener submitListener){
	
	}

	@Override
	public void a(r_2 networkerror) {
	}


}
