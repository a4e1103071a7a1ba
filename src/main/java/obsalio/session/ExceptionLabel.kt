/*
 * Supplies the fixed text "Exception" wherever a () -> String is expected.
 */
package obsalio.session

internal object ExceptionLabel : () -> String {
    override fun invoke() = "Exception"
}
