package com.dravalix.scs.scscommunicationsdk;

/**
 * Declares an empty marker interface, used as the element type of raw block lists.
 */
interface RawBlock {
}
