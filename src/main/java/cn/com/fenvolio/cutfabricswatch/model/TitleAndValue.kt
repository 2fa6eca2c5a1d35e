package cn.com.fenvolio.cutfabricswatch.model

/**
 * One display row of a detail: its label and its value.
 */
class TitleAndValue(val title: String?, val value: String?)
