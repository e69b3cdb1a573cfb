/*
 * Feeds PurchaseParser JSON answers holding two orders, a purchase in state 0 and a refund in
 * state 2, and checks what it returns. A non-empty signature, or a nonce that differs from
 * Consts.requestNonce, gives null. With an empty signature and the matching nonce 42, only the
 * refund comes back. Its notification id, product id and purchase time become label, description
 * and timestamp.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dk.lantevik.aircontrolfull.inapppurchase.Consts;
import dk.lantevik.aircontrolfull.inapppurchase.Consts.PurchaseState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PurchaseParserTest {

	@Test
	public void onlyUnsignedCancellationsAndRefundsAnsweringOurRequestAreTaken() {
		Consts.requestNonce = 42;
		String orders = "\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\",\"productId\":\"carriermap\",\"purchaseTime\":5,\"purchaseState\":0},"
				+ "{\"notificationId\":\"n2\",\"orderId\":\"o2\",\"productId\":\"zeppelinmap\",\"purchaseTime\":7,\"purchaseState\":2}]";

		// There is no key to verify a signature with, and another request's answer is not ours.
		assertNull(PurchaseParser.parse("{\"nonce\":42," + orders + "}", "c2lnbmF0dXJl"));
		assertNull(PurchaseParser.parse("{\"nonce\":41," + orders + "}", ""));

		// Unsigned, the purchase is dropped and the refund kept.
		ArrayList<GameInfo> taken = PurchaseParser.parse("{\"nonce\":42," + orders + "}", "");
		assertEquals(1, taken.size());
		assertEquals(PurchaseState.REFUNDED, taken.get(0).kind);
		assertEquals("n2", taken.get(0).label);
		assertEquals("zeppelinmap", taken.get(0).description);
		assertEquals(7, taken.get(0).timestamp);
	}
}
