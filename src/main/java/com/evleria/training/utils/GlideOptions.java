/*
 * Wraps each chainable setter of Glide's RequestOptions so that the call runs the base
 * implementation and then casts the result back to GlideOptions. No state is added here: every
 * option value lives in the base class, and each override only adds a runtime type check on what
 * the base returns. A cast succeeds when the base returns this object or a copy made through
 * clone, because Object.clone keeps the runtime class. The declared return types stay
 * RequestOptions, except for clone. Callers therefore see the base type at compile time, while the
 * object itself remains a GlideOptions.
 */
package com.evleria.training.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions subclass whose chained calls keep returning a GlideOptions instance.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

  /**
   * Scales the loaded size by the given factor. This cast, like every other one in the class,
   * throws ClassCastException at the first chained call if the base hands back an object of
   * another class. The failure therefore shows up where the chain is built, not later where the
   * options are used.
   */
  @NonNull
  @CheckResult
  @Override
  public RequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  /**
   * When the flag is true, a load that misses the caches fails instead of fetching from the
   * source.
   */
  @NonNull
  @CheckResult
  @Override
  public RequestOptions onlyRetrieveFromCache(boolean flag) {
    return (GlideOptions) super.onlyRetrieveFromCache(flag);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  /**
   * Placeholder, fallback and error each come in two forms, one taking a Drawable and one taking a
   * drawable resource id. Both forms pass their argument unchanged to the base.
   */
  @NonNull
  @CheckResult
  @Override
  public RequestOptions placeholder(@Nullable Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions placeholder(@DrawableRes int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions fallback(@Nullable Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions fallback(@DrawableRes int resourceId) {
    return (GlideOptions) super.fallback(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions error(@Nullable Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions error(@DrawableRes int resourceId) {
    return (GlideOptions) super.error(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions theme(@Nullable Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  /**
   * When true, the memory cache is bypassed for loads made with these options.
   */
  @NonNull
  @CheckResult
  @Override
  public RequestOptions skipMemoryCache(boolean skip) {
    return (GlideOptions) super.skipMemoryCache(skip);
  }

  /**
   * Fixes the target width and height in pixels. The single-argument form below gives one value
   * for both sides.
   */
  @NonNull
  @CheckResult
  @Override
  public RequestOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions override(int size) {
    return (GlideOptions) super.override(size);
  }

  /**
   * The key becomes part of the cache key, so two loads of the same model with different
   * signatures are cached apart.
   */
  @NonNull
  @CheckResult
  @Override
  public RequestOptions signature(@NonNull Key key) {
    return (GlideOptions) super.signature(key);
  }

  /**
   * The only override declared to return GlideOptions itself. The copy comes from the base clone,
   * which goes through Object.clone and so keeps the GlideOptions runtime class; that is what lets
   * the cast hold.
   */
  @CheckResult
  @Override
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  /**
   * Stores a typed value under the given Option key for decoders and encoders to read.
   */
  @NonNull
  @CheckResult
  @Override
  public <T> RequestOptions set(
      @NonNull Option<T> option,
      @NonNull T t) {
    return (GlideOptions) super.set(option, t);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions decode(@NonNull Class<?> decodeClass) {
    return (GlideOptions) super.decode(decodeClass);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions encodeQuality(int quality) {
    return (GlideOptions) super.encodeQuality(quality);
  }

  /**
   * Frame time is given in microseconds and picks which video frame is decoded.
   */
  @NonNull
  @CheckResult
  @Override
  public RequestOptions frame(long frameTimeMicros) {
    return (GlideOptions) super.frame(frameTimeMicros);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions format(@NonNull DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions disallowHardwareConfig() {
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions timeout(int timeout) {
    return (GlideOptions) super.timeout(timeout);
  }

  /**
   * Each optional transformation is applied only where the resource type supports it. The required
   * form without the prefix makes the load fail when it cannot be applied.
   */
  @NonNull
  @CheckResult
  @Override
  public RequestOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @SafeVarargs
  @SuppressWarnings("varargs")
  @NonNull
  @CheckResult
  @Override
  public final RequestOptions transform(
      @NonNull Transformation<Bitmap>... transformations) {
    return (GlideOptions) super.transform(transformations);
  }

  /**
   * Marked deprecated; it forwards the array unchanged to the base transforms.
   */
  @Deprecated
  @SafeVarargs
  @SuppressWarnings("varargs")
  @NonNull
  @CheckResult
  @Override
  public final RequestOptions transforms(
      @NonNull Transformation<Bitmap>... transformations) {
    return (GlideOptions) super.transforms(transformations);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions optionalTransform(
      @NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  /**
   * Registers a transformation for one resource class only, for example GifDrawable, leaving other
   * resource types untouched.
   */
  @NonNull
  @CheckResult
  @Override
  public <T> RequestOptions optionalTransform(
      @NonNull Class<T> resourceClass,
      @NonNull Transformation<T> transformation) {
    return (GlideOptions) super.optionalTransform(resourceClass, transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public <T> RequestOptions transform(
      @NonNull Class<T> resourceClass,
      @NonNull Transformation<T> transformation) {
    return (GlideOptions) super.transform(resourceClass, transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  /**
   * Copies the values that the other options object has set on top of this one's; values it never
   * set are kept from this object.
   */
  @NonNull
  @CheckResult
  @Override
  public RequestOptions apply(@NonNull BaseRequestOptions<?> options) {
    return (GlideOptions) super.apply(options);
  }

  /**
   * After lock, further setter calls throw IllegalStateException. The exception is avoided only
   * when autoClone is called, which makes each later change work on a fresh copy instead of this
   * object.
   */
  @NonNull
  @Override
  public RequestOptions lock() {
    return (GlideOptions) super.lock();
  }

  @NonNull
  @Override
  public RequestOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }
}
