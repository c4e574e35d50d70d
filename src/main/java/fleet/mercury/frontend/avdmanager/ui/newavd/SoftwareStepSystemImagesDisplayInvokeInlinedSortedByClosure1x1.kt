/*
 * Comparator that orders system images by the natural order of their release names, so images with
 * equal names compare as equal.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import fleet.mercury.protocol.avdmanager.AvdSystemImage

class SoftwareStepSystemImagesDisplayInvokeInlinedSortedByClosure1x1 : Comparator<AvdSystemImage> {
    override fun compare(a: AvdSystemImage, b: AvdSystemImage): Int = compareValues(a.releaseName, b.releaseName)
  }
