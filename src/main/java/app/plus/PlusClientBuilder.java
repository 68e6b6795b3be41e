/*
 * Builds a client from the client settings and API options it is given. It picks the settings'
 * account, or a fixed default account of type "com.google" when none is set. It turns the
 * settings' scopes into strings and takes the requested scopes from the options. These go, with
 * the app's package name, into a g5.e_2 that the c_2 constructor receives along with the context,
 * looper, settings and both listeners.
 */
package app.plus;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.internal.PlusCommonExtras;

import a4.d;
import a4.p;

import g5.c_2;

import java.util.Set;

import y3.e_2;

public final class PlusClientBuilder
        extends y3.a_2.a_3
{

    @Override
    public y3.a_2.f_2 c(Context context, Looper looper, d clientSettings,
                            Object apiOptions, e_2.b_2 connectedListener,
                            e_2.c_2 connectionFailedListener)
    {
        a_2.a_3 plusOptions = (a_2.a_3) apiOptions;
        // Missing options are replaced by a fresh a_2.a_3 built with null, so the read of its l
        // field below still has an object to use.
        plusOptions = plusOptions == null ? new a_2.a_3(null) : plusOptions;
        Account acct = clientSettings.a;
        Account account = acct != null ? acct : new Account("<<default account>>", "com.google");
        String accountName = account.name;
        Set scopeSet = clientSettings.c;
        p.k(scopeSet, "scopes can't be null.");
        // The array is sized to the set, so toArray fills it directly; each scope's string comes
        // from its m field.
        Scope[] scopes = (Scope[]) scopeSet.toArray(new Scope[scopeSet.size()]);
        p.k(scopes, "scopes can't be null.");
        String scopesToString[] = new String[scopes.length];
        int i;
        for(i = 0; i < scopes.length; i++)
            scopesToString[i] = scopes[i].m;

        Set requestedScopes = plusOptions.l;
        // Requested visible actions are always an empty array here; only requested scopes come
        // from the options.
        String[] requestedScopesArray = (String[])requestedScopes.toArray(new String[0]);
        String[] requestedVisibleActions = new String[0];

        // The package name fills both the application id and the calling package.
        String applicationId = context.getPackageName();
        String callingPackageName = context.getPackageName();
        Object plusRequest = new PlusCommonExtras();
        g5.e_2 plusSession = new g5.e_2(accountName, scopesToString, requestedScopesArray, requestedVisibleActions, applicationId, callingPackageName, (PlusCommonExtras) plusRequest);

        return new c_2(context, looper, clientSettings,
                plusSession, connectedListener, connectionFailedListener);
    }

    @Override
    public int b()
    {
        return 2; 
    }
}
