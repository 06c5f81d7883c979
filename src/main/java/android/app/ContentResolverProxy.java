/*
 * Wraps an existing ContentResolver and routes provider acquire, release and death calls to it
 * through reflected methods held by ProxyManager. Acquiring falls back to ProxyManager's
 * getContentProvider by name when no resolver is wrapped or the reflective call throws. Release
 * and death calls do nothing without a wrapped resolver.
 */
package android.app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;

public class ContentResolverProxy extends ContentResolver {

    /**
     * May be null; then every lookup goes straight to ProxyManager.
     */
    private ContentResolver mContentResolver;

    public ContentResolverProxy(Context context, ContentResolver cr) {
        super(context);
        mContentResolver = cr;
    }

    // mContentResolver 为 null 或调用失败时从 ProxyManager 获取
    @Override
    protected IContentProvider acquireProvider(Context c, String name) {
        IContentProvider provider;

        if (mContentResolver != null) {
            try {
                // Invoked reflectively because this method is protected on the wrapped resolver.
                provider = (IContentProvider) ProxyManager.acquireProviderMethod.invoke(mContentResolver, c, name);
            } catch (Exception e) {
                e.printStackTrace();
                provider = ProxyManager.getInstance().getContentProvider(name);
            }
        } else {
            provider = ProxyManager.getInstance().getContentProvider(name);
        }

        return provider;
    }

    @Override
    protected IContentProvider acquireUnstableProvider(Context c, String name) {
        IContentProvider provider;

        if (mContentResolver != null) {
            try {
                // Same fallback as the stable case: a thrown exception leads to the ProxyManager
                // lookup.
                provider = (IContentProvider) ProxyManager.acquireUnstableProviderMethod.invoke(mContentResolver, c, name);
            } catch (Exception e) {
                e.printStackTrace();
                provider = ProxyManager.getInstance().getContentProvider(name);
            }
        } else {
            provider = ProxyManager.getInstance().getContentProvider(name);
        }

        return provider;
    }

    @Override
    public boolean releaseProvider(IContentProvider provider) {
        // Defaults to true, so a missing resolver or a failed reflective call still reports
        // success.
        boolean isSuccess = true;

        if (mContentResolver != null) {
            try {
                isSuccess = (Boolean) ProxyManager.releaseProviderMethod.invoke(mContentResolver, provider);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    @Override
    public boolean releaseUnstableProvider(IContentProvider provider) {
        // Same default as releaseProvider: true unless the wrapped resolver returns otherwise.
        boolean isSuccess = true;

        if (mContentResolver != null) {
            try {
                isSuccess = (Boolean) ProxyManager.releaseUnstableProviderMethod.invoke(mContentResolver, provider);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    @Override
    public void unstableProviderDied(IContentProvider provider) {
        if (mContentResolver != null) {
            try {
                // Without a wrapped resolver the notice is dropped.
                ProxyManager.unstableProviderDiedMethod.invoke(mContentResolver, provider);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
