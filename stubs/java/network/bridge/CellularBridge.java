// Stands in for a library internal: the Alipay SDK's bridge that sends requests over cellular data.
package network.bridge;

public class CellularBridge {
}
