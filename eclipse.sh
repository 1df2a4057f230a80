#!/usr/bin/env bash
# Builds the project, assembles Eclipse 4.33 from Maven Central with the project's plug-ins in
# host/target/eclipse, and starts it on a workspace folder:
#   ./eclipse.sh <workspace>                                   the workbench (under Xvfb without $DISPLAY)
#   ./eclipse.sh <workspace> -nosplash -application <id> ...   a headless application, no display
# SKIP_BUILD=1 skips the Maven build, which assembles the host (host/Assemble.java).
set -e
cd "$(dirname "$0")"
[ $# -ge 1 ] || { echo "usage: $0 <workspace> [eclipse arguments]" >&2; exit 2; }
ws=$(realpath -m "$1"); shift
[ -n "$SKIP_BUILD" ] || mvn -q -B -ntp install -DskipTests
cmd=(java -jar host/target/eclipse/plugins/org.eclipse.equinox.launcher-*.jar
     -configuration host/target/eclipse/configuration -data "$ws" -consoleLog "$@")
case " $* " in
  *" -application "*) exec "${cmd[@]}" ;;
esac
if [ -z "$DISPLAY" ]; then exec xvfb-run -a -s "-screen 0 1280x1024x24" "${cmd[@]}"; fi
exec "${cmd[@]}"
