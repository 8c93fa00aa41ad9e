#!/bin/sh
# Starts the Eclipse workbench with the plug-in on a workspace: ./run.sh [workspace] (default ./workspace).
# ./run.sh test starts it on a new workspace with the test fragment, which runs the tests and ends it.
R=$(cd "$(dirname "$0")" && pwd)
B=$R/target/bundles
T=$R/target/run
rm -rf "$T"
mkdir -p "$T/configuration"
if [ "$1" = test ]; then
	workspace=$T/workspace
	bundles=reference:file:$(ls "$R"/ie.mu.refactory.tests/target/ie.mu.refactory.tests-*.jar)
else
	workspace=${1:-$R/workspace}
	bundles=
fi

# wrap NAME VERSION JAR...: one directory bundle holding jars that Maven Central serves without OSGi headers
wrap() {
	d=$T/$1
	mkdir -p "$d/META-INF"
	name=$1 version=$2
	shift 2
	(cd "$B" && cp "$@" "$d")
	packages=$(cd "$d" && for j in "$@"; do jar tf "$j"; done | sed -n 's|/[^/]*\.class$||p' | sort -u | tr / . | sed "s/\$/;version=$version/" | paste -sd, -)
	printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: %s\nBundle-Version: %s\nBundle-ClassPath: %s\nExport-Package: %s\nDynamicImport-Package: *\n' \
		"$name" "$version" "$(echo "$@" | tr ' ' ,)" "$packages" > "$d/META-INF/MANIFEST.MF"
	bundles=$bundles,reference:file:$d
}
wrap org.apache.batik.css 1.16.0 batik-css-1.16.jar batik-util-1.16.jar batik-i18n-1.16.jar batik-constants-1.16.jar \
	batik-shared-resources-1.16.jar xmlgraphics-commons-2.7.jar xml-apis-ext-1.3.04.jar
wrap javax.annotation 1.3.5 jakarta.annotation-api-1.3.5.jar
wrap org.apache.commons.jxpath 1.3.0 commons-jxpath-1.3.jar

for j in "$B"/*.jar; do
	case ${j##*/} in
	org.eclipse.osgi-*|batik-*|xmlgraphics-*|xml-apis-*|jakarta.annotation-*|commons-*|javax.inject-*|animal-sniffer-*) continue ;;
	org.eclipse.equinox.common-*|org.apache.felix.scr-*|org.eclipse.equinox.event-*) start=@2:start ;;
	org.eclipse.core.runtime-*) start=@start ;;
	*) start= ;;
	esac
	bundles=$bundles,reference:file:$j$start
done
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\neclipse.application=org.eclipse.ui.ide.workbench\n' "${bundles#,}" > "$T/configuration/config.ini"
exec java -jar "$B"/org.eclipse.osgi-*.jar -configuration "$T/configuration" -data "$workspace" -clean -consoleLog
