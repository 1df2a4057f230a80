#!/bin/sh
# Stand-in for the CIT hardware scanner: wscanhw.sh -c <config> -o <file> writes this machine's
# hardware, file systems, operating system and users as XML in the scanner's element names.
while [ $# -gt 0 ]; do case $1 in -o) out=$2; shift 2;; *) shift;; esac; done
[ -n "$out" ] || exit 2
esc() { sed -e 's/&/\&amp;/g' -e 's/</\&lt;/g' -e 's/>/\&gt;/g'; }
{
  echo '<?xml version="1.0" encoding="UTF-8"?>'
  echo '<HardwareScan>'
  vendor=$(cat /sys/class/dmi/id/sys_vendor 2>/dev/null || echo Unknown)
  product=$(cat /sys/class/dmi/id/product_name 2>/dev/null || echo Unknown)
  echo "<System><Manufacturer>$(echo "$vendor" | esc)</Manufacturer><Product>$(echo "$product" | esc)</Product><SerialNumber></SerialNumber><Type>$(uname -m)</Type></System>"
  cpuvendor=$(grep -m1 '^vendor_id' /proc/cpuinfo | cut -d: -f2 | sed 's/^ *//')
  family=$(grep -m1 '^model name' /proc/cpuinfo | cut -d: -f2 | sed 's/^ *//')
  grep '^cpu MHz' /proc/cpuinfo | cut -d: -f2 | while read -r mhz; do
    echo "<Processor><Manufacturer>$(echo "${cpuvendor:-Unknown}" | esc)</Manufacturer><Family>$(echo "${family:-Unknown}" | esc)</Family><MaxClockSpeed>${mhz%.*}</MaxClockSpeed></Processor>"
  done
  echo "<Memory><TotalPhysical>$(awk '/^MemTotal/ {print $2}' /proc/meminfo)</TotalPhysical></Memory>"
  df -Pk -x tmpfs -x devtmpfs -x overlay 2>/dev/null | tail -n +2 | while read -r fs blocks used avail pct mount; do
    echo "<Partition><FSAccessPoint>$mount</FSAccessPoint><FSMountPoint>$mount</FSMountPoint><FSFreeSize>$avail</FSFreeSize><MediaType>Fixed Disk</MediaType></Partition>"
  done
  release=$(uname -r)
  name=$( (. /etc/os-release 2>/dev/null && echo "$PRETTY_NAME") || echo Linux)
  echo "<OperatingSystem><Name>$(echo "$name" | esc)</Name><MajorVersion>$(echo "$release" | cut -d. -f1)</MajorVersion><MinorVersion>$(echo "$release" | cut -d. -f2)</MinorVersion><SubVersion>$(echo "$release" | cut -d. -f3 | cut -d- -f1)</SubVersion><OSArch>$(uname -m)</OSArch></OperatingSystem>"
  cut -d: -f1 /etc/passwd | while read -r user; do echo "<UserName>$user</UserName>"; done
  echo '</HardwareScan>'
} > "$out"
