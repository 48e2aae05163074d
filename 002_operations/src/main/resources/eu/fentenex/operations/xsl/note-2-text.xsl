<?xml version="1.0" encoding="UTF-8"?>
<!-- A note (wrapped in <div>, line breaks as <br/>) to plain text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text" encoding="UTF-8"/>
	<xsl:template match="br">
		<xsl:text>&#10;</xsl:text>
	</xsl:template>
</xsl:stylesheet>
