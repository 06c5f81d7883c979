// Stands in for rx.Completable.CompletableTransformer of RxJava 1.1 (served, but replaced here by
// RxJava 1.3.8, which renamed it Completable.Transformer). RxLifecycle 0.6.1 (served) links against
// the old name in every transformer that bindToLifecycle and bindUntilEvent return; without this
// class those calls fail with NoClassDefFoundError. No version of RxJava 1 has both this class and
// a PlatformDependent that runs on Robolectric, so the old name is given here over the new type.
package rx;

public interface Completable$CompletableTransformer extends Completable.Transformer {
}
