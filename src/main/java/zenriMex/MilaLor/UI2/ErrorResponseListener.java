package zenriMex.MilaLor.UI2;

public class ErrorResponseListener implements i1.o_2.a_2 {
    public ErrorResponseListener(BusinessAppMain.PageActionTask pageActionTask) {
    }

    @Override
    public void a(i1.r_2 error) {
        // Only prints the error. No screen state changes and nothing is retried here.
        error.printStackTrace();
    }
}
