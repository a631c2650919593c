package com.mivorio.dev623844.app665432;

/**
 * Declares no members beyond what it inherits from BaseCallback.
 */
public interface ImageCallback extends BaseCallback {}
