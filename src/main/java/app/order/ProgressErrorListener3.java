package app.order;

import com.kaopiz.kprogresshud.e_2;
import net.ApiResponse.ErrorListener;
import net.RequestError;

public class ProgressErrorListener3 implements ErrorListener {
	public final e_2 progressHud;
    @Override
    public void onError(RequestError networkError) {
        networkError.printStackTrace();
        this.progressHud.a();
    }

    public ProgressErrorListener3(LoginFragment fragment, e_2 progressHud) {
        this.progressHud = progressHud;
    }
}
