#!/bin/sh
# Stand-in for the PM port scanner: prints, as XML, one record per TCP port that listens on this
# machine, read from /proc/net/tcp and tcp6.
echo '<?xml version="1.0" encoding="UTF-8"?>'
echo '<PortScan>'
for table in /proc/net/tcp /proc/net/tcp6; do
  [ -r "$table" ] || continue
  ipv=4; [ "$table" = /proc/net/tcp6 ] && ipv=6
  tail -n +2 "$table" | while read -r sl local remote state rest; do
    [ "$state" = 0A ] || continue
    port=$(printf '%d' "0x${local##*:}")
    echo "<PortInfo><ConflictType>listening</ConflictType><Port>$port</Port><PortName>tcp$port</PortName><Protocol>TCP</Protocol><PID></PID><ProductName></ProductName><State>LISTEN</State><IPVersion>$ipv</IPVersion></PortInfo>"
  done
done
echo '</PortScan>'
