package com.cytavan.lkage.wuxian;

/**
 * The view ids the screens look up, under the names they use.
 */
public final class ViewIds {
}
