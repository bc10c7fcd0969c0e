/*
 * Gives Glide's RequestBuilder a subclass whose chainable option methods keep returning
 * TypedRequestBuilder, so a long chain of load, transform and cache calls stays on this type
 * instead of widening to the base builder. Each override passes its arguments unchanged to the
 * parent method and casts the builder that comes back. The cast relies on the parent handing back
 * this builder or a clone of it, and cloning keeps the runtime class. No fields are added, so all
 * request state lives in the parent. getDownloadOnlyRequest is the one method here that builds a
 * new instance, using the copying constructor to switch the transcode type to File.
 */
package app.glide.request;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType is the type handed to targets and listeners. It is fixed by the constructor's
 * transcodeClass, and no option method below changes it, which is why each one can return
 * TypedRequestBuilder<TranscodeType>.
 */
public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Fresh builder tied to one Glide instance, the RequestManager that will own the requests it
     * starts, and a Context.
     */
    public TypedRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copying constructor: takes over the state of other but delivers transcodeClass, which lets
     * getDownloadOnlyRequest turn a builder of any type into one that yields File.
     */
    public TypedRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // Sets the class decoded from the source before it is transcoded to TranscodeType; the
        // transcode type itself stays the same.
        return (TypedRequestBuilder<TranscodeType>)super.decode( resourceClass );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        // For a Bitmap model the parent also turns off disk caching, since the bitmap is already
        // in memory; a later diskCacheStrategy call in the chain sets it again.
        return (TypedRequestBuilder<TranscodeType>) super.load( bitmap );
    }

    @NonNull
    @Override
    @SafeVarargs
    public final TypedRequestBuilder<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... thumbnails) {
        // Java allows @SafeVarargs only on methods that cannot be overridden, so this override has
        // to be final to keep the annotation.
        return (TypedRequestBuilder<TranscodeType>) super.thumbnail( thumbnails );
    }

    @NonNull
    @Override
    public <Y> TypedRequestBuilder<TranscodeType> transform(@NonNull Class<Y> resourceClass,
                                                            @NonNull Transformation<Y> transformation) {
        // Limits the transformation to resources of resourceClass, so one chain can hold separate
        // transformations for Bitmap and for other decoded types.
        return (TypedRequestBuilder<TranscodeType>) super.transform( resourceClass, transformation );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Layers requestOptions over the options already set. Because this override also returns
        // TypedRequestBuilder, getDownloadOnlyRequest can chain it and still return
        // TypedRequestBuilder<File>.
        return (TypedRequestBuilder<TranscodeType>) super.apply( requestOptions );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<File> getDownloadOnlyRequest() {
        // Example: for a TypedRequestBuilder<Drawable> loading a URL string, this yields a
        // TypedRequestBuilder<File> for the same model, with the parent's download-only options
        // applied to the new builder alone.
        return new TypedRequestBuilder<>(
                File.class, this )
                .apply(DOWNLOAD_ONLY_OPTIONS );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (TypedRequestBuilder<TranscodeType>) super.load( file );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        // The signature becomes part of the cache key, so changing it for the same model misses
        // results cached under the old signature.
        return (TypedRequestBuilder<TranscodeType>) super.signature( signature );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (TypedRequestBuilder<TranscodeType>) super.theme( theme );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> centerInside() {
        return (TypedRequestBuilder<TranscodeType>) super.centerInside();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> centerCrop() {
        return (TypedRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return (TypedRequestBuilder<TranscodeType>) super.load( model );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> optionalCenterInside() {
        return (TypedRequestBuilder<TranscodeType>)super.optionalCenterInside();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        // Picks the video frame at frameTimeMicros, a time in microseconds that the annotation
        // limits to zero or more; 2000000 asks for the frame at two seconds.
        return (TypedRequestBuilder<TranscodeType>) super.frame( frameTimeMicros );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> load(@Nullable Integer resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.load( resourceId );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> override(int width, int height) {
        // Replaces the target's measured size with width by height pixels, so 300, 200 asks
        // decoding and transformations for a 300×200 result.
        return (TypedRequestBuilder<TranscodeType>) super.override(width,height);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (TypedRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> optionalFitCenter() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> clone() {
        // Returns a separate copy, so options chained onto it leave this builder unchanged. The
        // cast holds because Object.clone keeps the runtime class.
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (TypedRequestBuilder<TranscodeType>) super.load( string );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> fallback(int resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (TypedRequestBuilder<TranscodeType>) super. load( uri );
    }

    @NonNull
    @Override
    @CheckResult
    public TypedRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        // Sets only the relative order among pending loads; it does not cancel or block other
        // requests.
        return (TypedRequestBuilder<TranscodeType>) super.priority( priority );
    }

    @NonNull
    @Override
    @CheckResult
    public TypedRequestBuilder<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // Runs thumbnailRequest alongside the main load and shows its result until the main one
        // arrives; passing null drops any thumbnail set earlier.
        return (TypedRequestBuilder<TranscodeType>) super.thumbnail( thumbnailRequest );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
        return (TypedRequestBuilder<TranscodeType>) super.format( format );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> timeout(int timeoutMs) {
        return (TypedRequestBuilder<TranscodeType>) super.timeout( timeoutMs );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // With true, a load whose result is not already cached fails instead of fetching from the
        // source.
        return (TypedRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (TypedRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @Override
    public TypedRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // errorBuilder starts only if the main request fails, and its result then replaces the
        // error drawable.
        return (TypedRequestBuilder<TranscodeType>)super.error(errorBuilder);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (TypedRequestBuilder<TranscodeType>)super.optionalTransform(transformation);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Replaces every listener set before, whereas addListener below appends to the existing
        // ones; the call order in a chain therefore decides which listeners survive.
        return (TypedRequestBuilder<TranscodeType>)super.listener(requestListener);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (TypedRequestBuilder<TranscodeType>)super.optionalCenterCrop();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (TypedRequestBuilder<TranscodeType>)super.encodeFormat(format);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> fitCenter() {
        return (TypedRequestBuilder<TranscodeType>)super.fitCenter();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.load( drawable );
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // With true, the result is neither read from nor written to the memory cache; disk caching
        // is controlled separately by diskCacheStrategy.
        return (TypedRequestBuilder<TranscodeType>)super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> dontTransform() {
        return (TypedRequestBuilder<TranscodeType>)super.dontTransform();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (TypedRequestBuilder<TranscodeType>)super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Catch-all for models with no narrower overload; the model's class needs a loader
        // registered with Glide, or the load fails when it runs.
        return (TypedRequestBuilder<TranscodeType>)super.load(model);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> error(int resourceId) {
        return (TypedRequestBuilder<TranscodeType>)super.error(resourceId);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>)super.placeholder(drawable);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> encodeQuality(int quality) {
        return (TypedRequestBuilder<TranscodeType>)super.encodeQuality(quality);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> dontAnimate() {
        return (TypedRequestBuilder<TranscodeType>)super.dontAnimate();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> circleCrop() {
        return (TypedRequestBuilder<TranscodeType>)super.circleCrop();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>)super.fallback(drawable);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    @Deprecated
    public TypedRequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Same effect as the non-deprecated transform varargs overload at the end of the class.
        return (TypedRequestBuilder<TranscodeType>)super.transforms(transformations);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (TypedRequestBuilder<TranscodeType>)super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (TypedRequestBuilder<TranscodeType>)super.useAnimationPool(flag);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // Loads a thumbnail of the same model at a fraction of the target size: 0.25 on a 400×400
        // target gives 100×100. Glide rejects values outside 0 to 1.
        return (TypedRequestBuilder<TranscodeType>)super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // transitionOptions decide how the result is shown once loaded, for example a cross-fade;
        // dontAnimate above removes any such transition.
        return (TypedRequestBuilder<TranscodeType>)super.transition(transitionOptions);
    }

    @NonNull
    @Override
    public <Y> TypedRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        // Stores y under option, replacing any value set earlier for the same option in this
        // chain.
        return (TypedRequestBuilder<TranscodeType>)super.set(option, y);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (TypedRequestBuilder<TranscodeType>)super.addListener(requestListener);
    }

    @NonNull
    @Override
    @Deprecated
    public TypedRequestBuilder<TranscodeType> load(@Nullable URL url) {
        return (TypedRequestBuilder<TranscodeType>)super.load(url);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> downsample(
            @NonNull DownsampleStrategy downsampleStrategy) {
        return (TypedRequestBuilder<TranscodeType>)super.downsample(downsampleStrategy);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Scales the requested size: 0.5 with a 200×100 target loads at 100×50. Glide rejects
        // values outside 0 to 1.
        return (TypedRequestBuilder<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public <Y> TypedRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation) {
        return (TypedRequestBuilder<TranscodeType>)super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> override(int size) {
        // Shorthand for override(size, size): 120 requests a 120×120 result.
        return (TypedRequestBuilder<TranscodeType>)super.override(size);
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> disallowHardwareConfig() {
        // Hardware bitmaps cannot have their pixels read from code, so this is for chains whose
        // result is inspected or drawn in software.
        return (TypedRequestBuilder<TranscodeType>)super.disallowHardwareConfig();
    }

    @NonNull
    @Override
    public TypedRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // The transformations run in array order, each one working on the output of the one before
        // it.
        return (TypedRequestBuilder<TranscodeType>)super.transform(transformations);
    }
}
