package com.hp.asi.internal.management;

/**
 * The checksum of one appliance image file, an entry of {@link AllChecksumsDTO}.
 */
public class ChecksumDTO {
}
