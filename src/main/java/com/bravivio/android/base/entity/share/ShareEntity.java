package com.bravivio.android.base.entity.share;

/** Base of the share payloads. */
public class ShareEntity {
}
